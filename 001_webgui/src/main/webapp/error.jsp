<%@ taglib uri="webwork" prefix="ww" %>
<html><head><title>Error</title></head><body>
<h1>Error</h1>
<p>This needs a signed-on user, or it went wrong.</p>
<ww:iterator value="errorMessages"><p><ww:property/></p></ww:iterator>
<p><a href="login.jsp">Log in</a> | <a href="portal.action">Portal</a></p>
</body></html>
