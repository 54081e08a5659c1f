package com.dralador.zhxq.data;

import com.dralador.zhxq.App;
import com.dralador.zhxq.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services against the api_base_url setting. On Android, Retrofit delivers
 * enqueue callbacks on the main thread.
 */
public class ServiceGenerator {
    private static Retrofit sRetrofit;

    public static <S> S createService(Class<S> serviceClass) {
        if (sRetrofit == null) {
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(App.getInstance().getString(R.string.api_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return sRetrofit.create(serviceClass);
    }
}
