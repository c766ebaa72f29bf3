/*
 * Holds the login result inside one nested record: an access token, a user object and an expiry
 * number. It moves between components as a Parcelable. The outer object writes only the nested
 * record, and the nested record writes its three fields in a fixed order: string, parcelable, then
 * long. Every reader, whether the Parcel constructor or readFromParcel, must consume them in that
 * same order. readFromParcel refills an existing instance in place.
 */
package com.app.bfb.register_login.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.bfb.user_setting.entities.UsersInfoReal;

public class NewLoginInfo  implements Parcelable {




  /**
   * Starts non-null so callers can read original's fields without first checking for null.
   */
  public OriginalBean original=new OriginalBean();

  public static class OriginalBean implements Parcelable {
    public String access_token = "";

    public static final Creator<OriginalBean> CREATOR = new Creator<OriginalBean>() {
      @Override
      public OriginalBean createFromParcel(Parcel in) {
        return new OriginalBean(in);
      }

      @Override
      public OriginalBean[] newArray(int size) {
        return new OriginalBean[size];
      }
    };


    /**
     * Serialized through its own Parcelable implementation, which is loaded with this class loader
     * on read.
     */
    public UsersInfoReal user = new UsersInfoReal();
    public long expires_in = 0;

    public OriginalBean() {
    }

    /**
     * Reads must mirror writeToParcel exactly; swapping any two lines would shift every later
     * value.
     */
    protected OriginalBean(Parcel in) {
      access_token = in.readString();
      user = in.readParcelable(UsersInfoReal.class.getClassLoader());
      expires_in = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(access_token);
      dest.writeParcelable(user, flags);
      dest.writeLong(expires_in);
    }

    @Override
    public int describeContents() {
      // Zero declares that no file descriptors are written.
      return 0;
    }

    public void readFromParcel(Parcel source) {
      access_token = source.readString();
      user = source.readParcelable(UsersInfoReal.class.getClassLoader());
      expires_in = source.readLong();
    }
  }

  public NewLoginInfo() {
  }

  protected NewLoginInfo(Parcel in) {
    // Replaces the default instance with whatever the parcel holds.
    original = in.readParcelable(OriginalBean.class.getClassLoader());
  }

  public static final Creator<NewLoginInfo> CREATOR = new Creator<NewLoginInfo>() {
    @Override
    public NewLoginInfo createFromParcel(Parcel in) {
      return new NewLoginInfo(in);
    }

    @Override
    public NewLoginInfo[] newArray(int size) {
      return new NewLoginInfo[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(original, flags);
  }

  /**
   * Overwrites original rather than refilling it, so references to the old nested object keep the
   * old data.
   */
  public void readFromParcel(Parcel source) {
    original = source.readParcelable(OriginalBean.class.getClassLoader());

  }
}
