/*
 * Groups seven fixed int constants in a nested static SoundIds class, reachable without creating
 * any instance.
 */
package unnamed;

public final class RingtoneResources {
    public static final class SoundIds {
        public static final int s1 = 2131689577;
        public static final int s2 = 2131689578;
        public static final int s3 = 2131689579;
        public static final int s4 = 2131689580;
        public static final int s5 = 2131689581;
        public static final int s6 = 2131689582;
        public static final int s7 = 2131689583;
    }
}
