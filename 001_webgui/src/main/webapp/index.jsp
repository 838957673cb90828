<% response.sendRedirect("portal.action"); %>
