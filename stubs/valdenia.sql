-- Stand-in for the proxy framework's database: the schema of the host stand-in (stubs/).
-- NetNodeTable and HtmlDocumentTable and the columns that the project's SQL names are fixed by it.
CREATE TABLE IF NOT EXISTS NetNodeTable (
  nodeId INT AUTO_INCREMENT PRIMARY KEY,
  uri VARCHAR(700) NOT NULL UNIQUE,
  host VARCHAR(255) NOT NULL DEFAULT '',
  accessStatus VARCHAR(8) NOT NULL DEFAULT '-1',
  accessCounter INT NOT NULL DEFAULT 0,
  lastAccess BIGINT NOT NULL DEFAULT 0,
  lastModified BIGINT NOT NULL DEFAULT -1,
  size VARCHAR(20) NOT NULL DEFAULT '',
  mimeType VARCHAR(100) NOT NULL DEFAULT ''
);
CREATE TABLE IF NOT EXISTS HtmlDocumentTable (
  nodeId INT PRIMARY KEY,
  title VARCHAR(255) NOT NULL DEFAULT '',
  description TEXT NOT NULL DEFAULT '',
  abstract TEXT NOT NULL DEFAULT '',
  language VARCHAR(8) NOT NULL DEFAULT '',
  author VARCHAR(255) NOT NULL DEFAULT '',
  spaceOfImages VARCHAR(20) NOT NULL DEFAULT '0',
  numberOfWords VARCHAR(20) NOT NULL DEFAULT '0',
  numberOfLinks INT NOT NULL DEFAULT 0,
  numberOfExternalLinks INT NOT NULL DEFAULT 0,
  frames BOOLEAN NOT NULL DEFAULT FALSE,
  animation BOOLEAN NOT NULL DEFAULT FALSE,
  sound BOOLEAN NOT NULL DEFAULT FALSE,
  forms BOOLEAN NOT NULL DEFAULT FALSE
);
-- type: bit flags of the link kind, read by the project's where-clauses
CREATE TABLE IF NOT EXISTS LinkTable (
  linkId INT AUTO_INCREMENT PRIMARY KEY,
  fromNodeId INT NOT NULL,
  toNodeId INT NOT NULL,
  type INT NOT NULL DEFAULT 0,
  fragment VARCHAR(255) NOT NULL DEFAULT '',
  title VARCHAR(255) NOT NULL DEFAULT '',
  alt VARCHAR(255) NOT NULL DEFAULT '',
  target VARCHAR(100) NOT NULL DEFAULT '',
  linkText VARCHAR(255) NOT NULL DEFAULT ''
);
CREATE TABLE IF NOT EXISTS InclusionTable (
  parentNodeId INT NOT NULL,
  childNodeId INT NOT NULL,
  tag VARCHAR(20) NOT NULL,
  info VARCHAR(255) NOT NULL DEFAULT ''
);
CREATE TABLE IF NOT EXISTS ServerTable (
  host VARCHAR(255) PRIMARY KEY,
  title VARCHAR(255) NOT NULL DEFAULT '',
  description TEXT NOT NULL DEFAULT '',
  accessStatus VARCHAR(8) NOT NULL DEFAULT '',
  delay VARCHAR(20) NOT NULL DEFAULT '0'
);
