package com.telrivio.library.mstore.bean;

/**
 * One image/text row of a product outline; height is the image height at the screen width, once known.
 */
public class TuWenBean {
    private String image;
    private String text;
    private int height;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
