/*
 * Maps a credit card's type, nickname, account number, last four digits and expiry month and year
 * from JSON, all as strings, and carries the card between Android components as a Parcelable. All
 * six fields travel through the parcel in one fixed order: type, nickname, accountNumber,
 * cardLast4, month, year. The Parcel constructor and writeToParcel must list them the same way,
 * because a parcel carries no field names and a mismatch silently swaps values.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A credit card: its type, masked or full number, expiry and nickname.
 */
@JsonIgnoreProperties(value = "stability", ignoreUnknown = true)
public class CreditCardV2 implements Parcelable {
    public static final Creator<CreditCardV2> CREATOR = new Creator<CreditCardV2>() {
        @Override
        public CreditCardV2 createFromParcel(Parcel in) {
            return new CreditCardV2(in);
        }

        @Override
        public CreditCardV2[] newArray(int size) {
            return new CreditCardV2[size];
        }
    };
    @JsonProperty("type")
    private String type;
    @JsonProperty("nickname")
    private String nickname;
    @JsonProperty("accountNumber")
    private String accountNumber;
    @JsonProperty("cardLast4")
    private String cardLast4;
    /**
     * The expiry month and year are kept as the strings sent, with no range or format check; a
     * caller comparing dates must parse them.
     */
    @JsonProperty("month")
    private String month;
    @JsonProperty("year")
    private String year;

    public CreditCardV2() {
        //Empty
    }

    protected CreditCardV2(Parcel in) {
        type = in.readString();
        nickname = in.readString();
        accountNumber = in.readString();
        cardLast4 = in.readString();
        month = in.readString();
        year = in.readString();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getCardLast4() {
        return cardLast4;
    }

    public void setCardLast4(String cardLast4) {
        this.cardLast4 = cardLast4;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in the order the Parcel constructor reads them; null strings come back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(nickname);
        dest.writeString(accountNumber);
        dest.writeString(cardLast4);
        dest.writeString(month);
        dest.writeString(year);
    }
}
