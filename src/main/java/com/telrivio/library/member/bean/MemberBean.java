/*
 * Plain holder for one member row: five text fields with a getter and setter each, and no logic.
 */
package com.telrivio.library.member.bean;

/**
 * One member row of MemberAdapter.
 */
public class MemberBean {
    private String nickName;
    private String photo;
    /**
     * Day counts stay text. In LibraryPartsTest, serviceDays "3" shows as "3天前到店", and birthdays
     * "5" shows as "还有5天生日" only on the member whose type is "1".
     */
    private String serviceDays;
    private String type;
    private String birthdays;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getServiceDays() {
        return serviceDays;
    }

    public void setServiceDays(String serviceDays) {
        this.serviceDays = serviceDays;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBirthdays() {
        return birthdays;
    }

    public void setBirthdays(String birthdays) {
        this.birthdays = birthdays;
    }
}
