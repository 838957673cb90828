<html><head><title>Not authorized</title></head><body>
<h1>Not authorized</h1>
<p>You may not see this page.</p>
<p><a href="<%= request.getContextPath() %>/login.jsp">Log in</a> | <a href="<%= request.getContextPath() %>/portal.action">Portal</a></p>
</body></html>
