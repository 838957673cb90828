<%@ taglib uri="webwork" prefix="ww" %>
<html><head><title>Log in</title></head><body>
<h1>Log in</h1>
<ww:if test="login"><p>Wrong login or password, or the account is locked.</p></ww:if>
<form action="login.action" method="post">
Login <input name="login" value="<ww:property value="login"/>"><br>
Password <input type="password" name="password"><br>
<input type="submit" value="Log in">
</form>
<p><a href="recoverPassword.jsp">Forgot your password?</a> | <a href="portal.action">Portal</a></p>
</body></html>
