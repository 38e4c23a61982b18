package com.alrario.kuai.callback;

import com.alrario.kuai.bean.Goods;

import java.util.List;

public interface ListResultCallback {
    void onResult(List<Goods> goods, int postCount);

    void onWarning(String warning);
}
