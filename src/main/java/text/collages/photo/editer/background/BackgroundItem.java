package text.collages.photo.editer.background;

/**
 * One asset image in a picker: its path under assets and whether the user has marked it.
 */
public class BackgroundItem {

    public String path;
    public boolean selected = false;
}
