/*
 * Scope type that exposes a ResultChannel through getResultInsets.
 */
package app.session2;

import app.base.BaseScope;

import app.channel.ResultChannel;

public interface ResultProvider extends BaseScope {
    ResultChannel getResultInsets();
}
