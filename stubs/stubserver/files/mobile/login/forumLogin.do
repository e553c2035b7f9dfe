<!DOCTYPE html>
<!-- 替身：论坛（投客公社）登录后的首页（HpBBSActicity 带会话号 ciNo 与签名打开本地址）。 -->
<html>
<head><meta charset="utf-8"><meta name="viewport" content="width=device-width"><title>投客公社</title></head>
<body>
<h3>投客公社</h3>
<p>欢迎回来，您已登录论坛。</p>
<ul><li><a href="/mobile/login/forumLogin.do?topic=1">新手问答</a></li><li><a href="/mobile/login/forumLogin.do?topic=2">理财心得</a></li></ul>
</body>
</html>
