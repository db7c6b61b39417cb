/*
 * Holds a popup's id, image URL, link and size, and is made Parcelable by hand; the defaults
 * describe an empty popup of LARGE size.
 */
package com.meltatec.feature.popup.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.meltatec.arch.network.RuntimeKeep

@Keep
@RuntimeKeep
data class Popup(
    val sno: Long = 0,
    val imageUrl: String = "",
    val link: String = "",
    val size: PopupSize = PopupSize.LARGE,
) : Parcelable {

    @Keep
    @RuntimeKeep
    enum class PopupSize(val ratio: Float) {
        /**
         * Each size carries a ratio: LARGE is 5/6, about 0.833, and XLARGE is 3/5, or 0.6.
         */
        LARGE(5f / 6f),

        XLARGE(3f / 5f),
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(sno)
        dest.writeString(this.imageUrl)
        dest.writeString(this.link)
        dest.writeString(size.name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Popup> {
        /**
         * Fields are read back in the same order writeToParcel wrote them. A null string makes !!
         * throw, and an unknown size name makes valueOf throw.
         */
        override fun createFromParcel(parcel: Parcel): Popup = Popup(
            sno = parcel.readLong(),
            imageUrl = parcel.readString()!!,
            link = parcel.readString()!!,
            size = PopupSize.valueOf(parcel.readString()!!),
        )

        override fun newArray(size: Int): Array<out Popup?> = arrayOfNulls(size)
    }
}
