/*
 * Stores one photo locally, keyed by uuid. TransUtils fills it from PhotoDTO by field name.
 * photoId has no counterpart here and is dropped. PhotoDTO's int checkStatus and lookAuthority
 * always arrive, as 0 if never set. Its Long createTime becomes a Double, so 1500 reads back as
 * 1500.0.
 */
package com.ixvelio.slq.data.eo;

/**
 * 照片实体(T_SLQ_PHOTO), 以UUID为键, 字段与PhotoDTO同名
 */
public class PhotoEO extends BaseEntity {

    private String imageURL;		// 图片地址
    private String uuid;		// 本地唯一标识
    private Integer checkStatus;		// 审核状态 PhotoCheckStatus
    private Double createTime;		// 创建时间(毫秒)
    private Integer lookAuthority;		// 查看权限 PhotoPower

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Integer getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(Integer checkStatus) {
        this.checkStatus = checkStatus;
    }

    public Double getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Double createTime) {
        this.createTime = createTime;
    }

    public Integer getLookAuthority() {
        return lookAuthority;
    }

    public void setLookAuthority(Integer lookAuthority) {
        this.lookAuthority = lookAuthority;
    }
}
