/*
 * Holds the callback pair the transport tasks call when a request finishes.
 */
package com.selreria.tb_online.transport;

public class CommanInterface {
    public interface LoadingInterFace{
        void onSuccess(String result);
        void  onError();
    }
}
