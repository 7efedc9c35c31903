package cn.brilelix.demolition.picture.data;

/**
 * An album: a media-store bucket with its newest picture as the cover and the number of pictures.
 */
public class PicFolderItem {
    /**
     * name and coverImagePath start null, and count starts at 0, until the setters run.
     */
    private String name;
    private String dirPath;
    private String coverImagePath;
    /**
     * Number of pictures in the bucket.
     */
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public String getCoverImagePath() {
        return coverImagePath;
    }

    public void setCoverImagePath(String coverImagePath) {
        this.coverImagePath = coverImagePath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
