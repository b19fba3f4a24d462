/*
 * Plain data holder with one private String per key and a getter and setter for each. It has no
 * logic, checks or conversion, so every value arrives as the text it was parsed from and stays
 * null until its setter runs.
 */
package com.telrivio.library.mclass.bean;

import java.io.Serializable;

/**
 * One card-purchase record, named as its JSON keys. It travels to GouKaDetailsActivity as the extra "bean".
 */
public class MingXiBean implements Serializable {
    /**
     * Every field is a String, so the whole object can be serialized to travel as an intent extra.
     * Adding a field of a type that is not Serializable would make passing it fail.
     */
    private String addTime;
    private String type;
    private String attrName;
    private String serviceContent;
    private String cardNumber;
    /**
     * amout keeps the spelling of its key. A mapper that matches JSON keys to accessor names needs
     * getAmout and setAmout exactly as written, so renaming either stops the value from binding.
     */
    private String amout;
    private String fee;
    /**
     * discount, fee and amout are kept as text. Any arithmetic on them needs parsing by the
     * caller, which must handle null or non-numeric text.
     */
    private String discount;
    private String branchName;
    private String serviceId;
    private String expirationTime;
    private String branchId;
    private String rechargeType;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    public void setServiceContent(String serviceContent) {
        this.serviceContent = serviceContent;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getAmout() {
        return amout;
    }

    public void setAmout(String amout) {
        this.amout = amout;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }
}
