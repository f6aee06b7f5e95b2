package beltetix.tv.danmaku.ijk.media.player;

public final class R {
    private R() {}

    public static final class string {
        public static int ijkplayer_dummy = 2131756849;
        private string() {}
    }
}
