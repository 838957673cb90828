<%@ taglib uri="webwork" prefix="ww" %>
<html><head><title>Recover password</title></head><body>
<h1>Recover password</h1>
<p>A new password is sent to your e-mail address.</p>
<form action="recoverPassword.action" method="post">
Login <input name="name" value="<ww:property value="name"/>"> <ww:property value="errors['name']"/><br>
E-mail <input name="email" value="<ww:property value="email"/>"> <ww:property value="errors['email']"/><br>
<input type="submit" value="Send">
</form>
<p><a href="login.jsp">Log in</a></p>
</body></html>
