package resources

/** The sign-in button image of each channel. */
object ChannelLabels {
    val kakao = R.drawable.ic_channel_kakao
    val naver = R.drawable.ic_channel_naver
    val facebook = R.drawable.ic_channel_facebook
    val apple = R.drawable.ic_channel_apple
    val email = R.drawable.ic_channel_email
}
