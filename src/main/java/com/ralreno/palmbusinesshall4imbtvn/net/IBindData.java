/*
 * Callback that receives a finished request's tag and its result object.
 */
package com.ralreno.palmbusinesshall4imbtvn.net;

/**
 *
 * Description : 联网类回调接口
 *
 */
public interface IBindData {
    void bindData(int inType, Object retData);
}
