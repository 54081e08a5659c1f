package com.dralador.zhxq.data.model;

/**
 * 预告
 */
public class PreviewInfo {
}
