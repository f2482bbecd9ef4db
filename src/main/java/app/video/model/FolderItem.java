/*
 * A plain mutable holder with public fields and no behaviour.
 */
package app.video.model;

/**
 * One image of the media store: its folder, its path and how many times it is in the selection.
 */
public class FolderItem {
    public String folderName;
    public String imagePath;
    public int selectionCount;
}
