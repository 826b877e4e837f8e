package app.result;

/**
 *    desc    : 跳转 Activity 结果处理接口
 */
public interface ActivityResultHandle {
}
