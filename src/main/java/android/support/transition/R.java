package android.support.transition;

public final class R
{
    /**
     * Assigned in the static block, so these are not compile-time constants and are not inlined.
     */
    public static final class id
    {
        public static final int transition_current_scene;
        public static final int transition_scene_layoutid_cache;
        
        static {
            transition_current_scene = 2131231019;
            transition_scene_layoutid_cache = 2131231020;
        }
    }
}
