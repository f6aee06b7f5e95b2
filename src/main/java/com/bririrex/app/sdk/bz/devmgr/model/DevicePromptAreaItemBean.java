/*
 * Holds one prompt-area entry shown for a device: display text, cover image path, link,
 * background, language, the closed, locally closed and finished flags, and a numeric id, priority,
 * type and status. Identity rests on id alone. Both equals and hashCode look only at id, so two
 * entries with the same id but different text count as equal in sets and maps.
 */
package com.bririrex.app.sdk.bz.devmgr.model;

public class DevicePromptAreaItemBean implements Cloneable {
    private String coverPath; // 封面照片路径
    private String des; // 描述
    private String adLink; // 跳转链接
    private String background; // 背景色
    private String name; // 显示字段
    private boolean closed; // 是否关闭
    private boolean isLocalClosed; // 是否本地关闭
    private String language; // 设备显示的语言
    private boolean finished; // 是否完成

    private Long id;
    private Integer priority; // 优先级别
    private Integer type;
    private Integer status;

    @Override
    public boolean equals(Object obj) {
        // Same reference short-circuits. The class check rejects null and any other class,
        // including subclasses.
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DevicePromptAreaItemBean that = (DevicePromptAreaItemBean) obj;
        // Two beans whose ids are both null compare equal here. Several entries without an id
        // therefore collapse into one in a HashSet or as map keys.
        if (id != null) {
            return id.equals(that.id);
        } else {
            return that.id == null;
        }
    }

    public String getAdLink() {
        return adLink;
    }

    public String getBackground() {
        return background;
    }

    public boolean getClosed() {
        return closed;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getDes() {
        return des;
    }

    public boolean getFinished() {
        return finished;
    }

    public Long getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public boolean getLocalClosed() {
        return isLocalClosed;
    }

    public String getName() {
        return name;
    }

    public Integer getPriority() {
        return priority;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Hashes only id, matching equals. A null id hashes to 0, the same bucket for every id-less
     * entry.
     */
    @Override
    public int hashCode() {
        return (id != null) ? id.hashCode() : 0;
    }

    public void setAdLink(String adLink) {
        this.adLink = adLink;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    /**
     * Takes a boxed Boolean but stores a primitive. Passing null throws NullPointerException on
     * unboxing, and setFinished and setLocalClosed behave the same way.
     */
    public void setClosed(Boolean closed) {
        this.closed = closed;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setFinished(Boolean finished) {
        this.finished = finished;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLocalClosed(Boolean localClosed) {
        isLocalClosed = localClosed;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Short log form carrying only name and the two close flags. The separators between the parts
     * are full-width commas.
     */
    public String toSimpleString() {
        return "name = " + name + "，closed = " + closed + "，isLocalClosed = " + isLocalClosed;
    }

    @Override
    public String toString() {
        // Prints every field except finished, so a finished flag change does not show up in this
        // text.
        return "DevicePromptAreaItemBean{" +
                "coverPath='" + coverPath + '\'' +
                ", des='" + des + '\'' +
                ", adLink='" + adLink + '\'' +
                ", background='" + background + '\'' +
                ", name='" + name + '\'' +
                ", closed=" + closed +
                ", isLocalClosed=" + isLocalClosed +
                ", language='" + language + '\'' +
                ", id=" + id +
                ", priority=" + priority +
                ", type=" + type +
                ", status=" + status +
                '}';
    }
}
