/*
 * Turns a list of channel names into a bit mask; e.g. ["firebase", "braze"] gives 1 or 8 = 9, and
 * unknown or repeated names add nothing.
 */
package analytics2

object ChannelFlags {
    // Each channel name maps to one bit of the channel mask.
    fun channelsToFlags(channelList: Iterable<String>): Int {
        var channels = 0
        for (channel in channelList) {
            when (channel) {
                "firebase" -> channels = channels or 1
                "facebook" -> channels = channels or 2
                "amplitude" -> channels = channels or 4
                "braze" -> channels = channels or 8
                "ablylog" -> channels = channels or 0x10
                "airbridge" -> channels = channels or 0x20
            }
        }
        return channels
    }
}
