<html><head><title>Files</title></head><body>
<h1>Files</h1>
<p><a href="../portal.action">Portal</a></p>
</body></html>
