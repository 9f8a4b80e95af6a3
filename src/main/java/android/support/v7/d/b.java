package android.support.v7.d;

public final class b
{
    public static final class a
    {
        /**
         * Unlike the fields below, these are constant initializers, so callers compile the values
         * in.
         */
        public static final int layoutManager = 2130903231;
        public static final int reverseLayout = 2130903321;
        public static final int spanCount = 2130903337;
        public static final int stackFromEnd = 2130903343;
    }
    
    public static final class dimen
    {
        public static final int item_touch_helper_max_drag_scroll_per_frame;
        public static final int item_touch_helper_swipe_escape_max_velocity;
        public static final int item_touch_helper_swipe_escape_velocity;
        
        static {
            item_touch_helper_max_drag_scroll_per_frame = 2131099779;
            item_touch_helper_swipe_escape_max_velocity = 2131099780;
            item_touch_helper_swipe_escape_velocity = 2131099781;
        }
    }
    
    public static final class c
    {
        public static final int item_touch_helper_previous_elevation;
        
        static {
            item_touch_helper_previous_elevation = 2131230902;
        }
    }
    
    public static final class d
    {
        /**
         * Each value is a position in the RecyclerView array below. Reordering that array without
         * updating these would read the wrong attribute.
         */
        public static final int RecyclerView_android_descendantFocusability;
        public static final int RecyclerView_android_orientation;
        public static final int RecyclerView_layoutManager;
        public static final int RecyclerView_reverseLayout;
        public static final int RecyclerView_spanCount;
        public static final int RecyclerView_stackFromEnd;
        public static final int[] RecyclerView;
        
        static {
            RecyclerView_android_descendantFocusability = 1;
            RecyclerView_android_orientation = 0;
            RecyclerView_layoutManager = 2;
            RecyclerView_reverseLayout = 3;
            RecyclerView_spanCount = 4;
            RecyclerView_stackFromEnd = 5;
            // The values are in ascending order. Positions 2 to 5 repeat the ids in class a:
            // layoutManager, reverseLayout, spanCount and stackFromEnd.
            RecyclerView = new int[] { 16842948, 16842993, 2130903231, 2130903321, 2130903337, 2130903343 };
        }
    }
}
