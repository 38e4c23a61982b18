package com.alrario.kuai.callback;

import com.alrario.kuai.bean.Goods;

import java.util.List;

public interface ListLoadCallback {
    void onLoaded(List<Goods> goods, int postCount);

    void onError(String error);
}
