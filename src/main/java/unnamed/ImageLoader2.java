/*
 * Contract for any component that displays an ImageRequest.
 */
package unnamed;

/**
 * 图片加载器接口
 */
public interface ImageLoader2 {
    void load(ImageRequest iRequest);
}
