package text.collages.photo.editer.model;

/**
 * One text style in the font dialog, shown by its image resource.
 */
public class FontItem {

    private int image;

    public void setImage(int image) {
        this.image = image;
    }
}
