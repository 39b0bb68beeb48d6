package apiclient;

import android.os.Bundle;

/**
 * 连接事件发生时接收回调的接口
 **/
public interface ConnectionListener {

	/**
	 * 客户端连接到一项服务
	 */
	void onConnected(Bundle connectionHint);

	/**
	 * 客户端与一项服务的连接已暂停
	 *
	 * @param cause 引发暂停的原因。
	 */
	void onConnectionSuspended(int cause);
}
