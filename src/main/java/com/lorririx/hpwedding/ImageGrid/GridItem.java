package com.lorririx.hpwedding.ImageGrid;

/**
 * One photo of a grid: its URL and its caption.
 */
public class GridItem {

    private String image;
    private String caption;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
}
