// Stand-in for the Tencent QQ SDK's QQShare (only passed along as a parameter).
package com.tencent.connect.share;

public class QQShare {
}
