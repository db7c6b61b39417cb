/*
 * Builds the optional extra-information section of sign-up, where a gender chooser and a birthday
 * field can each be hidden by its flag. The caller owns all state: the chosen gender and birthday
 * come in as parameters, and taps are reported back through onClickGender and onClickBirthday, so
 * the section changes only when the caller recomposes it with new values. A heading and
 * description appear above the fields only while at least one field is shown.
 */
package app.sign.verify

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.auth.channel.LabelColumn
import app.di.StringIds
import app.theme2.AgloTheme
import app.user.GenderType
import java.util.Date

/**
 * 추가 정보 입력창 or 추가정보 필요없는 사용자용 창
 */
@Composable
fun MoreInfoForSuggestion(
    birthday: Date?,
    onClickBirthday: () -> Unit,
    modifier: Modifier = Modifier,
    isGenderHidden: Boolean = false,
    isBirthdayHidden: Boolean = false,
    selectedGender: GenderType? = null,
    onClickGender: (GenderType) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The description is picked by which fields stay visible: both shown gives the combined
        // text, only birthday shown gives the birthday text, and only gender shown gives the
        // gender text. With both hidden it is null, e.g. isGenderHidden = true and
        // isBirthdayHidden = true.
        val description = when {
            isBirthdayHidden.not() && isGenderHidden.not() -> stringResource(StringIds.moreInfoDescriptionGenderAndBirthday)
            isBirthdayHidden.not() -> stringResource(StringIds.moreInfoDescriptionBirthday)
            isGenderHidden.not() -> stringResource(StringIds.moreInfoDescriptionGender)
            else -> null
        }

        // A null description means no field is shown, so the title is skipped as well and no
        // heading sits over an empty section.
        if (description != null) {
            Text(
                text = stringResource(StringIds.moreInfoTitle),
                color = AgloTheme.colors.text,
                style = AgloTheme.typography.title,
            )

            Text(
                text = description,
                modifier = Modifier.padding(top = 4.dp),
                color = AgloTheme.colors.subText,
                style = AgloTheme.typography.body,
            )
        }

        // The three choices are offered in the fixed order male, female, other; a null
        // selectedGender is passed through as is.
        if (!isGenderHidden) {
            GenderChooser(
                genderTypeList = listOf(
                    GenderType.MALE,
                    GenderType.FEMALE,
                    GenderType.ETC
                ),
                modifier = Modifier
                    .padding(top = 20.dp)
                    .fillMaxWidth(),
                selectedGenderType = selectedGender,
                onClick = onClickGender
            )
        }

        // A null birthday is handed to DropdownDateBox together with a year/month/day placeholder
        // pattern, and tapping the box only calls onClickBirthday.
        if (!isBirthdayHidden) {
            LabelColumn(
                label = stringResource(StringIds.birthdayLabel),
                modifier = Modifier.padding(top = 20.dp),
                labelStyle = AgloTheme.typography.label,
                labelColor = AgloTheme.colors.text,
                content = {
                    DropdownDateBox(
                        date = birthday,
                        placeHolder = "YYYY/MM/DD",
                        onClick = onClickBirthday
                    )
                }
            )
        }
    }
}
