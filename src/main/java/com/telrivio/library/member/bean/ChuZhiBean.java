/*
 * Plain holder for one member card: text fields and one boolean, each with a getter and setter,
 * and no logic. The adapter tested in LibraryPartsTest turns these raw values into labels.
 */
package com.telrivio.library.member.bean;

/**
 * One member card row of MemberCardAdapter.
 */
public class ChuZhiBean {
    /**
     * The only non-text field, false until set. In LibraryPartsTest a card with show true has its
     * view_member part hidden, and one with false has it visible.
     */
    private boolean show;
    private String cardNumber;
    /**
     * In LibraryPartsTest, type "2" gives the count-card panel with remainingNumber. Type "3"
     * gives the stored-value panel with balance, discount and the amount/fee line.
     */
    private String type;
    private String num;
    private String remainingNumber;
    private String amount;
    /**
     * Expiry as text. In LibraryPartsTest the text "null", not a null reference, is shown as
     * lifelong validity.
     */
    private String expirationTime;
    /**
     * Per LibraryPartsTest, cardType "1" shows branchIdName as the store and "2" shows the
     * all-stores label.
     */
    private String cardType;
    private String branchIdName;
    private String balance;
    private String discount;
    private String fee;
    private String hairdressingItem;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getRemainingNumber() {
        return remainingNumber;
    }

    public void setRemainingNumber(String remainingNumber) {
        this.remainingNumber = remainingNumber;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getBranchIdName() {
        return branchIdName;
    }

    public void setBranchIdName(String branchIdName) {
        this.branchIdName = branchIdName;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getHairdressingItem() {
        return hairdressingItem;
    }

    public void setHairdressingItem(String hairdressingItem) {
        this.hairdressingItem = hairdressingItem;
    }
}
