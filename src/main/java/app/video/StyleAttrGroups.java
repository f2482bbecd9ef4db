/*
 * Holds four fixed int arrays of 10, 8, 2 and 7 entries, each in ascending order. attrsA, attrsB
 * and attrsC are runs of consecutive values, while attrsD has gaps.
 */
package app.video;

public final class StyleAttrGroups {
    public static final int[] attrsA = {
            2130903293, 2130903294, 2130903295, 2130903296, 2130903297, 2130903298, 2130903299,
            2130903300, 2130903301, 2130903302
    };
    public static final int[] attrsB = {
            2130903356, 2130903357, 2130903358, 2130903359, 2130903360, 2130903361, 2130903362,
            2130903363
    };
    public static final int[] attrsC = {
            2130903798, 2130903799
    };
    public static final int[] attrsD = {
            2130903338, 2130903401, 2130903440, 2130903717, 2130903726, 2130903729, 2130903811
    };
}
