/*
 * Plain holder for one goods row, with a getter and setter per field and no logic.
 */
package com.telrivio.library.mstore.bean;

/**
 * One goods row of GoodsListAdapter.
 */
public class GoodsBean {
    /**
     * An int flag, not a boolean. In LibraryPartsTest, 1 shows the recommend badge and 0 hides it.
     */
    private int isTop;
    private String listPicture;
    private String productName;
    /**
     * Kept as text, so "39.90" keeps its trailing zero when shown.
     */
    private String productPrice;

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public String getListPicture() {
        return listPicture;
    }

    public void setListPicture(String listPicture) {
        this.listPicture = listPicture;
    }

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
}
