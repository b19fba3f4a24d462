/*
 * Plain holder for one product's details: text fields plus one boolean, each with a getter and
 * setter, and no parsing of its own.
 */
package com.telrivio.library.mstore.bean;

/**
 * The product that MStoreGoodDetailsUI loads; productOutline is a JSON text of TuWenBean rows.
 */
public class GoodsDetailsBean {
    private String productName;
    private String productPrice;
    private String productPic;
    /**
     * Four numbered picture fields rather than a list. A caller gathering them reads each getter
     * in turn, and any of them may be null if never set.
     */
    private String detailPicture1;
    private String detailPicture2;
    private String detailPicture3;
    private String detailPicture4;
    /**
     * Stored as raw JSON text. FastJsonTools.getBeans(text, TuWenBean.class) turns such text into
     * rows, and for null or empty text it returns null, not an empty list.
     */
    private String productOutline;
    /**
     * A boolean whose getter is isTop, so property-based mappers see it as top; GoodsBean, by
     * contrast, keeps its isTop as an int.
     */
    private boolean top;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductPic() {
        return productPic;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public String getDetailPicture1() {
        return detailPicture1;
    }

    public void setDetailPicture1(String detailPicture1) {
        this.detailPicture1 = detailPicture1;
    }

    public String getDetailPicture2() {
        return detailPicture2;
    }

    public void setDetailPicture2(String detailPicture2) {
        this.detailPicture2 = detailPicture2;
    }

    public String getDetailPicture3() {
        return detailPicture3;
    }

    public void setDetailPicture3(String detailPicture3) {
        this.detailPicture3 = detailPicture3;
    }

    public String getDetailPicture4() {
        return detailPicture4;
    }

    public void setDetailPicture4(String detailPicture4) {
        this.detailPicture4 = detailPicture4;
    }

    public String getProductOutline() {
        return productOutline;
    }

    public void setProductOutline(String productOutline) {
        this.productOutline = productOutline;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}
