/*
 * Holds fixed integer resource IDs for three drawables, one view, and an equalizer view's
 * styleable attribute array together with the indexes of its two entries.
 */
package unnamed;

public final class ResourceIds {
  public static final class DrawableIds {
    public static final int music_bar1 = 0x7f08009f;
    public static final int music_bar2 = 0x7f0800a0;
    public static final int music_bar3 = 0x7f0800a1;
  }

  public static final class StyleableIds {
    public static final int[] EqualizerView = new int[] { 0x7f03002c, 0x7f0300ea };
    /**
     * Indexes into the EqualizerView array above, not resource IDs.
     */
    public static final int EqualizerView_animDuration = 0x00000000;
    public static final int EqualizerView_foregroundColor = 0x00000001;
  }

  public static final class ViewIds {
    public static final int view_equalizer = 0x7f0b005c;
  }
}
