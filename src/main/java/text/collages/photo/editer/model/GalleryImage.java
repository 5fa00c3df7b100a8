/*
 * Holds a device image's file path and two flags. Only the selected flag can change after
 * construction, through setSelected. The path and enabled flag stay as the constructor set them.
 */
package text.collages.photo.editer.model;

/**
 * One device image in the letter photo picker.
 */
public class GalleryImage {

    private String path;
    private boolean selected;
    private boolean enabled;

    public GalleryImage(String path, boolean selected, boolean enabled) {
        this.path = path;
        this.selected = selected;
        this.enabled = enabled;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
