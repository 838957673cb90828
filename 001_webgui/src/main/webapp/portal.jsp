<%@ taglib uri="webwork" prefix="ww" %>
<html><head><title>Portal</title></head><body>
<h1>Portal</h1>
<ww:if test="user">
<p>Signed on as <ww:property value="user/name"/>: <ww:property value="userProfile/firstname"/> <ww:property value="userProfile/surname"/>,
last login <%= new java.util.Date(((Long) webwork.action.ActionContext.getValueStack().findValue("userStatus/lastLogin")).longValue()) %>.
<a href="profile!load.action">Profile</a> | <a href="changePassword.jsp">Change password</a> | <a href="logout.action">Log out</a></p>
</ww:if>
<ww:else><p>Not signed on. <a href="login.jsp">Log in</a></p></ww:else>

<p>Windows:
<ww:iterator value="portal/windows"><a href="window!open.action?name=<ww:property value="name"/>"><ww:property value="title"/></a> </ww:iterator></p>
<p>Open:
<ww:iterator value="windowManager/openWindows"><ww:property value="title"/> (<a href="window!close.action?name=<ww:property value="name"/>">close</a>) </ww:iterator></p>

<h2><ww:property value="windowManager/activeWindow/title"/></h2>
<ww:if test="authorized == true">
<p>Screens:
<ww:iterator value="windowManager/activeWindow/screens"><a href="window!open.action?name=<ww:property value="window/name"/>&amp;screen=<ww:property value="name"/>"><ww:property value="title"/></a> </ww:iterator></p>
<ww:property value="windowManager/currentPath" id="currentPath"/>
<ww:action name="'permission'">
<ww:param name="'url'" value="@currentPath"/>
<p>Current page: <a href="<%= request.getContextPath() %><ww:property value="url"/>"><ww:property value="window/title"/> <ww:property value="screen/title"/></a></p>
</ww:action>

<ww:if test="windowManager/showFavorites == true">
<h3>Favorites (<a href="sidebar!hideFavorites.action">hide</a>)</h3>
<form action="sidebar!removeFavorite.action" method="post">
<ww:iterator value="windowManager/favorites" status="'favorite'">
<input type="checkbox" name="checkboxNumber" value="<ww:property value="@favorite/index"/>"> <a href="<ww:property value="url"/>"><ww:property value="title"/></a><br>
</ww:iterator>
<input type="submit" value="Remove ticked">
</form>
<form action="sidebar!addFavorite.action" method="post">
Title <input name="title"> URL <input name="favoriteUrl"> <input type="submit" value="Add">
</form>
</ww:if>
<ww:else><p><a href="sidebar!showFavorites.action">Show favorites</a></p></ww:else>

<ww:if test="windowManager/showHistory == true">
<h3>History (<a href="sidebar!hideHistory.action">hide</a> | <a href="sidebar!clearHistory.action">clear</a> | <a href="window!back.action">back</a>)</h3>
<%@ include file="history.jspf" %>
</ww:if>
<ww:else><p><a href="sidebar!showHistory.action">Show history</a></p></ww:else>
</ww:if>
<ww:else><p>You may not see this window.</p></ww:else>
</body></html>
