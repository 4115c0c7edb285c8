package cn.com.telmerex.ben;

/** A score item of PhotoMarkAdapter; no member of it is read. */
public class PhotoMarkBean {
}
