/*
 * Turns app-activity notification agreements on or off and lists them, through a service made from
 * the injected client; all other ApiClient members are delegated to that client.
 */
package alarm.datasource

import app.alarm.AlarmAgreementSource
import app.network.ApiClient
import com.meltatec.feature.alarm.data.api.AlarmAPI
import com.meltatec.feature.alarm.data.dao.RequestCode

class AlarmDataSource(
    apiProvider: ApiClient,
) : AlarmAgreementSource,
    ApiClient by apiProvider {
    private val alarmApi = apiProvider.createService(AlarmAPI::class.java)

    override suspend fun setAppActivityNotification(
        key: String,
        enabled: Boolean,
    ) {
        val request = RequestCode(key)
        // The flag only picks the endpoint; both calls get the same wrapped key, and no response
        // is read.
        if (enabled) alarmApi.agreeAppActivityNotification(request) else alarmApi.disagreeAppActivityNotification(request)
    }

    /**
     * Each returned item becomes an entity in the same order.
     */
    override suspend fun getAppActivityNotificationAgreements() = alarmApi.getAppActivityNotificationAgreements().itemList.map { it.toEntity() }
}
