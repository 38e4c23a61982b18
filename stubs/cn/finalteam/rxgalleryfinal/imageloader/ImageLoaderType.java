// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal), which no registry serves.
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    /**
     * Only GLIDE here, while the library's enum also lists other loaders.
     */
    GLIDE
}
