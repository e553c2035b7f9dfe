// Stand-in for the Xiaomi push SDK's logger callback interface (the app installs one to forward SDK log lines).
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {

	void setTag(String tag);

	void log(String content, Throwable t);

	void log(String content);
}
