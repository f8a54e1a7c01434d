/*
 * Single callback that a list owner implements to reload its data on request.
 */
package com.galtezo.www.dao;

/**
 * 列表刷新回调
 */
public interface RefreshListener {
    void refresh();
}
