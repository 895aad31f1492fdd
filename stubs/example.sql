-- Example data for the host stand-in (stubs/): a small stored web for the README's runs.
-- It empties the stand-in's tables first.
DELETE FROM NetNodeTable; DELETE FROM HtmlDocumentTable; DELETE FROM LinkTable;
DELETE FROM InclusionTable; DELETE FROM ServerTable;
INSERT INTO NetNodeTable (nodeId, uri, host, accessStatus, size, mimeType) VALUES
 (1, 'http://www.example.org/index.html', 'www.example.org', '200', '2300', 'text/html'),
 (2, 'http://www.example.org/docs/guide.html', 'www.example.org', '200', '5100', 'text/html'),
 (3, 'http://www.google.com/', 'www.google.com', '200', '900', 'text/html'),
 (4, 'http://www.other.net/shop/list.html', 'www.other.net', '200', '64000', 'text/html'),
 (5, 'http://www.example.org/report.pdf', 'www.example.org', '200', '120000', 'application/pdf');
INSERT INTO HtmlDocumentTable (nodeId, title, description, language, numberOfWords, spaceOfImages, numberOfLinks, numberOfExternalLinks) VALUES
 (1, 'Example home', 'The home page of the example', 'en', '120', '20000', 4, 2),
 (2, 'Guide', 'How the example works', 'en', '800', '0', 1, 0),
 (3, 'Search', '', 'en', '10', '5000', 0, 0),
 (4, 'Shop list', 'All that the shop sells', 'de', '300', '90000', 0, 0);
INSERT INTO LinkTable (linkId, fromNodeId, toNodeId, type, linkText, target) VALUES
 (1, 1, 2, 2, 'Guide', ''), (2, 1, 3, 2, 'Search the web', ''), (3, 1, 4, 2, 'Shop', '_blank'),
 (4, 1, 5, 2, 'Report', ''), (5, 2, 1, 2, 'Home', '');
INSERT INTO ServerTable (host, title, accessStatus, delay) VALUES
 ('www.other.net', 'Welcome to Other Shop - Homepage', '200', '7200');
