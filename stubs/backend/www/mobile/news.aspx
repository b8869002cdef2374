<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>平台公告</title></head>
<body><h1>平台公告</h1></body></html>
