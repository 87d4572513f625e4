package unnamed;

/**
 * Values handed from one screen step to the next.
 */
public class Globals {

    /**
     * The media URI of the sound waiting for the contact picker's result.
     */
    public static String contactRingtoneUri;
}
