/*
 * Team member parsed by Gson from the keys name, position, introduce and head_pic. head_pic is set
 * through setPortrait and read only through getHead_pic. portraitByte has no @SerializedName, so
 * whenever it is not null Gson writes it under its own field name.
 */
package pelvaro.feirui.com.pelvaro.entity.Project;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 团队成员。上传时 head_pic 是头像的 Base64，详情里是头像地址。
 */
public class TeamMember implements Serializable {

    private String name;

    private String position;

    /**
     * introduce is mapped to ownIntroduction, and getIntroduce and getOwnIntroduction return the
     * same text.
     */
    @SerializedName("introduce")
    private String ownIntroduction;

    @SerializedName("head_pic")
    private String portrait;

    // 只在本机显示用，上传前置空
    private byte[] portraitByte;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getPosition() { return position; }

    public void setPosition(String position) { this.position = position; }

    public String getOwnIntroduction() { return ownIntroduction; }

    public void setOwnIntroduction(String ownIntroduction) { this.ownIntroduction = ownIntroduction; }

    public void setPortrait(String portrait) { this.portrait = portrait; }

    public byte[] getPortraitByte() { return portraitByte; }

    public void setPortraitByte(byte[] portraitByte) { this.portraitByte = portraitByte; }

    // 详情页按接口的字段名读取
    public String getIntroduce() { return ownIntroduction; }

    public String getHead_pic() { return portrait; }
}
