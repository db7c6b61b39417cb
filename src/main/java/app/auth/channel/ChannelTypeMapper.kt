/*
 * Gives each sign-in channel the image resource id that SignChannelView paints for that channel's
 * button.
 */
package app.auth.channel

import app.channel.SignChannel
import resources.ChannelLabels

val SignChannel.labelResId: Int
    get() = when (this) {
        SignChannel.KAKAO -> ChannelLabels.kakao
        SignChannel.NAVER -> ChannelLabels.naver
        SignChannel.FACEBOOK -> ChannelLabels.facebook
        SignChannel.APPLE -> ChannelLabels.apple
        SignChannel.EMAIL -> ChannelLabels.email
    }
